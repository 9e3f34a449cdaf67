package meteordevelopment.meteorclient.mixininterface;

// Mixin interface for flushing GUI state on GameRenderer.
public interface IGameRenderer {
	void meteor$flushGuiState();
}
