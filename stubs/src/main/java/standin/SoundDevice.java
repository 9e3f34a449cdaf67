// Stand-in for the sound device: a Java Sound mixer whose clips play in real time without output.
package standin;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Registered in META-INF/services/javax.sound.sampled.spi.MixerProvider, so {@code AudioSystem.getClip()} finds its
 * one mixer. {@link #openClips()} lists the clips open now.
 */
public class SoundDevice extends MixerProvider {
    private static final Mixer.Info INFO = new Mixer.Info("Stand-in sound device", "stand-in", "Clips play in real time without output", "1") {
    };
    private static final Mixer MIXER = new Device();
    private static final List<DeviceClip> OPEN = new CopyOnWriteArrayList<>();

    public static List<DeviceClip> openClips() {
        return List.copyOf(OPEN);
    }

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info != null && info != INFO) throw new IllegalArgumentException("Mixer not supported: " + info);
        return MIXER;
    }

    /** Gives clips, any number at once; no other lines. */
    private static final class Device implements Mixer {
        private static final Line.Info[] NONE = {};
        private static final Line.Info[] CLIPS = {new Line.Info(Clip.class)};

        public Mixer.Info getMixerInfo() {
            return INFO;
        }

        public Line.Info[] getSourceLineInfo() {
            return CLIPS;
        }

        public Line.Info[] getTargetLineInfo() {
            return NONE;
        }

        public Line.Info[] getSourceLineInfo(Line.Info info) {
            return isLineSupported(info) ? CLIPS : NONE;
        }

        public Line.Info[] getTargetLineInfo(Line.Info info) {
            return NONE;
        }

        public boolean isLineSupported(Line.Info info) {
            return info.getLineClass().isAssignableFrom(Clip.class);
        }

        public Line getLine(Line.Info info) {
            if (!isLineSupported(info)) throw new IllegalArgumentException("Line not supported: " + info);
            return new DeviceClip();
        }

        public int getMaxLines(Line.Info info) {
            return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
        }

        public Line[] getSourceLines() {
            return OPEN.toArray(new Line[0]);
        }

        public Line[] getTargetLines() {
            return new Line[0];
        }

        public void synchronize(Line[] lines, boolean maintainSync) {
            throw new IllegalArgumentException("Synchronization not supported");
        }

        public void unsynchronize(Line[] lines) {
            throw new IllegalArgumentException("Synchronization not supported");
        }

        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
            return false;
        }

        public Line.Info getLineInfo() {
            return new Line.Info(Mixer.class);
        }

        /**
         * The mixer always reports itself open, and open and close do nothing, unlike a Java Sound
         * mixer, whose isOpen follows its open and close calls.
         */
        public void open() {
        }

        public void close() {
        }

        public boolean isOpen() {
            return true;
        }

        public Control[] getControls() {
            return new Control[0];
        }

        public boolean isControlSupported(Control.Type type) {
            return false;
        }

        public Control getControl(Control.Type type) {
            throw new IllegalArgumentException("Unsupported control type: " + type);
        }

        public void addLineListener(LineListener listener) {
        }

        public void removeLineListener(LineListener listener) {
        }
    }

    /**
     * Holds the opened audio and moves its position with the clock while running, until the end, where it stops.
     * A MASTER_GAIN control (-80 to +6.0206 dB) is kept but changes nothing heard. No loops and no line events.
     */
    public static final class DeviceClip implements Clip {
        private final FloatControl gain = new FloatControl(FloatControl.Type.MASTER_GAIN, -80f, 6.0206f, 0.01f, -1, 0f, "dB") {
        };
        private AudioFormat format;
        private byte[] data;
        private int frames;
        private boolean open;
        private boolean running;
        private long frameAtStart;
        private long startNanos;

        public synchronized void open(AudioFormat format, byte[] data, int offset, int bufferSize) {
            if (open) throw new IllegalStateException("Clip is already open");
            this.format = format;
            this.data = Arrays.copyOfRange(data, offset, offset + bufferSize);
            frames = bufferSize / format.getFrameSize();
            frameAtStart = 0;
            open = true;
            OPEN.add(this);
        }

        public void open(AudioInputStream stream) throws IOException {
            byte[] bytes = stream.readAllBytes();
            open(stream.getFormat(), bytes, 0, bytes.length);
        }

        public void open() {
            throw new UnsupportedOperationException("Open a clip with its audio");
        }

        public synchronized void close() {
            running = false;
            open = false;
            OPEN.remove(this);
        }

        public synchronized boolean isOpen() {
            return open;
        }

        public synchronized void start() {
            if (!open || running || frameAtStart >= frames) return;
            startNanos = System.nanoTime();
            running = true;
        }

        public synchronized void stop() {
            frameAtStart = getLongFramePosition();
            running = false;
        }

        public synchronized boolean isRunning() {
            getLongFramePosition();
            return running;
        }

        public boolean isActive() {
            return isRunning();
        }

        public synchronized long getLongFramePosition() {
            if (!running) return frameAtStart;
            long position = frameAtStart + (long) ((System.nanoTime() - startNanos) * (double) format.getFrameRate() / 1e9);
            if (position < frames) return position;
            running = false;
            return frameAtStart = frames;
        }

        public int getFramePosition() {
            return (int) getLongFramePosition();
        }

        public synchronized void setFramePosition(int frame) {
            frameAtStart = Math.max(0, Math.min(frames, frame));
            startNanos = System.nanoTime();
        }

        public long getMicrosecondPosition() {
            return (long) (getLongFramePosition() * 1e6 / format.getFrameRate());
        }

        public void setMicrosecondPosition(long microseconds) {
            setFramePosition((int) (microseconds * (double) format.getFrameRate() / 1e6));
        }

        public synchronized int getFrameLength() {
            return frames;
        }

        public long getMicrosecondLength() {
            return (long) (getFrameLength() * 1e6 / format.getFrameRate());
        }

        public void drain() {
            try {
                while (isRunning()) Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        /**
         * Does nothing, where a Java Sound line's flush discards the audio queued for playback.
         */
        public void flush() {
        }

        public synchronized AudioFormat getFormat() {
            return format;
        }

        public synchronized int getBufferSize() {
            return data == null ? 0 : data.length;
        }

        public int available() {
            return 0;
        }

        public float getLevel() {
            return AudioSystem.NOT_SPECIFIED;
        }

        public Line.Info getLineInfo() {
            return new DataLine.Info(Clip.class, format);
        }

        public Control[] getControls() {
            return new Control[] {gain};
        }

        public boolean isControlSupported(Control.Type type) {
            return type == FloatControl.Type.MASTER_GAIN;
        }

        public Control getControl(Control.Type type) {
            if (!isControlSupported(type)) throw new IllegalArgumentException("Unsupported control type: " + type);
            return gain;
        }

        /**
         * Setting loop points and looping both throw here, while a Java Sound Clip supports both.
         */
        public void setLoopPoints(int start, int end) {
            throw new UnsupportedOperationException("Loops are not supported");
        }

        public void loop(int count) {
            throw new UnsupportedOperationException("Loops are not supported");
        }

        /**
         * Adding a listener throws, so callers get no OPEN, START, STOP or CLOSE events, which a
         * Java Sound clip sends to its listeners.
         */
        public void addLineListener(LineListener listener) {
            throw new UnsupportedOperationException("Line events are not supported");
        }

        public void removeLineListener(LineListener listener) {
        }
    }
}
