/*
 * Tests custom-URL capes against a local host that serves a 64×32 PNG at /cape.png and non-image
 * bytes at /text.png. Before each test, a fresh client is set to Custom type pointing at
 * /cape.png. The chat helper waits up to 5000 ms for a new chat line and returns the last one,
 * which is how the tests observe load results. Wearing a cape is checked through the cape of the
 * "Steve" entry's skin.
 */
package meteordevelopment.meteorclient.systems.modules;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import meteordevelopment.meteorclient.TestClient;
import meteordevelopment.meteorclient.systems.modules.donut.CapeChanger;
import meteordevelopment.meteorclient.systems.modules.donut.CapeChanger.CapeType;

import net.minecraft.class_1043;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.SpotifyApi;

class CapeChangerTest {
    @TempDir
    Path runFolder;
    class_310 mc;
    SpotifyApi host;
    CapeChanger cape;

    @BeforeEach
    void start() throws Exception {
        mc = TestClient.startInWorld(runFolder);
        host = new SpotifyApi("");
        host.file("/cape.png", SpotifyApi.png(64, 32, 0xAA2222));
        host.file("/text.png", "not an image".getBytes(StandardCharsets.UTF_8));
        cape = Modules.get().get(CapeChanger.class);
        cape.capeType.set(CapeType.Custom);
        cape.customUrl.set(host.url() + "/cape.png");
    }

    @AfterEach
    void stop() {
        host.close();
    }

    String chat() throws InterruptedException {
        // The line count is taken before waiting, so a message already present is not mistaken for
        // the new one.
        int n = mc.field_1705.method_1743().lines().size();
        TestClient.until(5000, true, () -> mc.field_1705.method_1743().lines().size() != n);
        List<class_2561> lines = mc.field_1705.method_1743().lines();
        return lines.get(lines.size() - 1).getString();
    }

    class_2960 skinCape() {
        return mc.method_1562().method_2874("Steve").method_52810().cape();
    }

    @Test
    void aCustomUrlCapeIsLoadedAndWorn() throws Exception {
        cape.toggle();
        assertTrue(chat().contains("Cape loaded: §fCustom URL"));
        class_2960 id = cape.getCapeIdentifier();
        assertTrue(id.toString().matches("meteor-client:cape-changer/\\d+"), id.toString());
        // The loaded texture's method_4323 reads 32, matching the served 64×32 image.
        assertEquals(32, ((class_1043) mc.method_1531().getTexture(id)).method_4525().method_4323());
        assertEquals(id, skinCape());
    }

    @Test
    void aMissingOrNonPngCapeIsAnErrorAndALaterChangeLoads() throws Exception {
        cape.customUrl.set(host.url() + "/missing.png");
        cape.toggle();
        // After a failed download, your skin has no cape.
        assertTrue(chat().contains("§cCould not download cape texture"));
        assertNull(skinCape());

        cape.customUrl.set(host.url() + "/text.png");
        // Changing the URL while the module is on reloads it without toggling, and undecodable
        // bytes clear the cape id.
        assertTrue(chat().contains("§cFailed to load cape"));
        assertNull(cape.getCapeIdentifier());

        cape.customUrl.set(host.url() + "/cape.png");
        assertTrue(chat().contains("Cape loaded"));
        assertNotNull(skinCape());
    }

    @Test
    void noneOrABlankUrlWearsNoCape() throws Exception {
        cape.toggle();
        chat();
        cape.capeType.set(CapeType.None);
        assertNull(skinCape());

        // A blank URL under Custom type leaves the skin without a cape.
        cape.customUrl.set(" ");
        cape.capeType.set(CapeType.Custom);
        assertNull(skinCape());
    }
}
