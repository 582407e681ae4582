package host;

import android.graphics.Bitmap;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the camera device's video encoder behind android.media.MediaRecorder under
 * Robolectric ({@code @Config(shadows = ShadowCameraRecorder.class)}; {@link #addProfiles()} gives
 * each camera its camcorder profile, 640x480 H.264 at 30 fps). At stop it writes the recorded
 * frames to the output file as a real MP4: an H.264 (Baseline) track of the size and frame rate
 * the app set, as long as the time between start and stop. The scene is the one the camera stand-in
 * photographs (grey with a blue left half, standing still): the first frame holds it as
 * uncompressed (I_PCM) macroblocks, every later frame repeats it (P frames of skipped
 * macroblocks). No audio track is written. The rest is Robolectric's ShadowMediaRecorder.
 * {@link Retriever} is the device's decoder behind MediaMetadataRetriever for these files.
 */
@Implements(MediaRecorder.class)
public class ShadowCameraRecorder extends ShadowMediaRecorder {
    private long startTime;

    /** The QUALITY_HIGH camcorder profile of the back (0) and front (1) camera. */
    public static void addProfiles() {
        for (int cameraId = 0; cameraId < 2; cameraId++) {
            ShadowCamcorderProfile.addProfile(cameraId, CamcorderProfile.QUALITY_HIGH,
                    ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH,
                            MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2000000, 30,
                            640, 480, MediaRecorder.AudioEncoder.AAC, 96000, 48000, 1));
        }
    }

    @Implementation
    protected void start() {
        super.start();
        startTime = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void stop() {
        super.stop();
        long duration = SystemClock.uptimeMillis() - startTime;
        int frames = (int) Math.max(1, duration * getVideoFrameRate() / 1000);
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(mp4(getVideoWidth(), getVideoHeight(), getVideoFrameRate(), frames));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The MP4 file: ftyp, the samples in mdat, then moov describing them. */
    static byte[] mp4(int width, int height, int fps, int frames) {
        int mbWidth = (width + 15) / 16;
        int mbHeight = (height + 15) / 16;
        byte[] sps = sps(width, height, mbWidth, mbHeight);
        byte[] pps = new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0)
                .se(0).se(0).se(0).u(1, 1).u(1, 0).u(1, 0).nal(0x68);
        ByteArrayOutputStream samples = new ByteArrayOutputStream();
        int[] sizes = new int[frames];
        for (int i = 0; i < frames; i++) {
            byte[] nal = i == 0 ? idr(mbWidth, mbHeight, width) : skipped(i, mbWidth * mbHeight);
            sizes[i] = nal.length + 4;
            samples.write(nal.length >>> 24);
            samples.write(nal.length >>> 16);
            samples.write(nal.length >>> 8);
            samples.write(nal.length);
            samples.write(nal, 0, nal.length);
        }
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ints(0x200),
                "isomiso2avc1mp41".getBytes(StandardCharsets.US_ASCII));
        byte[] mdat = box("mdat", samples.toByteArray());
        byte[] moov = moov(width, height, fps, frames, sps, pps, sizes, ftyp.length + 8);
        ByteBuffer file = ByteBuffer.allocate(ftyp.length + mdat.length + moov.length);
        return file.put(ftyp).put(mdat).put(moov).array();
    }

    private static byte[] sps(int width, int height, int mbWidth, int mbHeight) {
        // Constrained Baseline, level 4.0; frame_num of 4 bits, picture order = decoding order.
        Bits sps = new Bits().u(8, 66).u(8, 0xC0).u(8, 40).ue(0).ue(0).ue(2).ue(1).u(1, 0)
                .ue(mbWidth - 1).ue(mbHeight - 1).u(1, 1).u(1, 1);
        boolean crop = mbWidth * 16 != width || mbHeight * 16 != height;
        sps.u(1, crop ? 1 : 0);
        if (crop) {
            sps.ue(0).ue((mbWidth * 16 - width) / 2).ue(0).ue((mbHeight * 16 - height) / 2);
        }
        return sps.u(1, 0).nal(0x67);
    }

    /** The first frame: an IDR slice of I_PCM macroblocks holding the scene. */
    private static byte[] idr(int mbWidth, int mbHeight, int width) {
        Bits slice = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(0).u(1, 0).u(1, 0).se(0).ue(1);
        for (int mbY = 0; mbY < mbHeight; mbY++) {
            for (int mbX = 0; mbX < mbWidth; mbX++) {
                slice.ue(25).align();
                for (int plane = 0; plane < 3; plane++) {
                    int side = plane == 0 ? 16 : 8;
                    for (int y = 0; y < side; y++) {
                        for (int x = 0; x < side; x++) {
                            boolean blue = (mbX * 16 + x * 16 / side) < width / 2;
                            slice.u(8, blue ? new int[]{41, 240, 110}[plane] : new int[]{133, 128, 128}[plane]);
                        }
                    }
                }
            }
        }
        return slice.nal(0x65);
    }

    /** Frame index: a P slice whose macroblocks all repeat the previous frame. */
    private static byte[] skipped(int index, int macroblocks) {
        return new Bits().ue(0).ue(5).ue(0).u(4, index % 16).u(1, 0).u(1, 0).u(1, 0).se(0).ue(1)
                .ue(macroblocks).nal(0x41);
    }

    private static byte[] moov(int width, int height, int fps, int frames, byte[] sps, byte[] pps,
                               int[] sizes, int offset) {
        int durationMs = frames * 1000 / fps;
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, durationMs, 0x10000, 0x01000000, 0, 0), ints(matrix),
                new byte[24], ints(2));
        byte[] tkhd = box("tkhd", ints(3, 0, 0, 1, 0, durationMs, 0, 0, 0, 0), ints(matrix),
                ints(width << 16, height << 16));
        byte[] mdhd = box("mdhd", ints(0, 0, 0, fps, frames, 0x55C40000));
        byte[] hdlr = box("hdlr", ints(0, 0), "vide".getBytes(StandardCharsets.US_ASCII), new byte[12],
                "VideoHandler\0".getBytes(StandardCharsets.US_ASCII));
        byte[] vmhd = box("vmhd", ints(1, 0, 0));
        byte[] dinf = box("dinf", box("dref", ints(0, 1), box("url ", ints(1))));
        ByteBuffer avcC = ByteBuffer.allocate(11 + sps.length + pps.length).put(new byte[]{1, 66, (byte) 0xC0, 40,
                (byte) 0xFF, (byte) 0xE1}).putShort((short) sps.length).put(sps).put((byte) 1)
                .putShort((short) pps.length).put(pps);
        ByteBuffer avc1 = ByteBuffer.allocate(78).put(new byte[6]).putShort((short) 1).put(new byte[16])
                .putShort((short) width).putShort((short) height).putInt(0x480000).putInt(0x480000).putInt(0)
                .putShort((short) 1).put(new byte[32]).putShort((short) 0x18).putShort((short) -1);
        byte[] stsd = box("stsd", ints(0, 1), box("avc1", avc1.array(), box("avcC", avcC.array())));
        byte[] stbl = box("stbl", stsd, box("stts", ints(0, 1, frames, 1)), box("stss", ints(0, 1, 1)),
                box("stsc", ints(0, 1, 1, frames, 1)), box("stsz", ints(0, 0, frames), ints(sizes)),
                box("stco", ints(0, 1, offset)));
        byte[] mdia = box("mdia", mdhd, hdlr, box("minf", vmhd, dinf, stbl));
        return box("moov", mvhd, box("trak", tkhd, mdia));
    }

    private static byte[] box(String type, byte[]... contents) {
        int size = 8;
        for (byte[] content : contents) {
            size += content.length;
        }
        ByteBuffer box = ByteBuffer.allocate(size).putInt(size).put(type.getBytes(StandardCharsets.US_ASCII));
        for (byte[] content : contents) {
            box.put(content);
        }
        return box.array();
    }

    private static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 4);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    /** The bits of a NAL unit's payload, written with the Exp-Golomb codes of H.264. */
    private static final class Bits {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int n, long value) {
            for (int i = n - 1; i >= 0; i--) {
                current = (current << 1) | (int) ((value >> i) & 1);
                if (++count == 8) {
                    bytes.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(length - 1, 0).u(length, value + 1);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        Bits align() {
            while (count != 0) {
                u(1, 0);
            }
            return this;
        }

        /** The NAL unit: its header byte, then the payload with its stop bit, escaped from start codes. */
        byte[] nal(int header) {
            u(1, 1).align();
            ByteArrayOutputStream nal = new ByteArrayOutputStream();
            nal.write(header);
            int zeros = 0;
            for (byte b : bytes.toByteArray()) {
                if (zeros >= 2 && (b & 0xFF) <= 3) {
                    nal.write(3);
                    zeros = 0;
                }
                nal.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return nal.toByteArray();
        }
    }

    /**
     * The device's decoder behind android.media.MediaMetadataRetriever
     * ({@code @Config(shadows = ShadowCameraRecorder.Retriever.class)}), for the videos the recorder
     * writes: getFrameAtTime gives their first frame, read from its I_PCM macroblocks. Any other
     * file is left to Robolectric's ShadowMediaMetadataRetriever.
     */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        private ByteBuffer file;

        @Implementation
        protected void setDataSource(FileDescriptor fd, long offset, long length) {
            super.setDataSource(fd, offset, length);
            try {
                FileChannel channel = new FileInputStream(fd).getChannel();
                file = ByteBuffer.allocate((int) Math.min(length, channel.size() - offset));
                channel.read(file, offset);
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Implementation
        protected Bitmap getFrameAtTime() {
            return getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }

        @Implementation
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            int tkhd = find("tkhd");
            int stco = find("stco");
            if (tkhd < 0 || stco < 0 || find("avcC") < 0) {
                return super.getFrameAtTime(timeUs, option);
            }
            int width = file.getInt(tkhd + 80) >>> 16;
            int height = file.getInt(tkhd + 84) >>> 16;
            int sample = file.getInt(stco + 12);
            byte[] nal = new byte[file.getInt(sample)];
            ((ByteBuffer) file.duplicate().position(sample + 4)).get(nal);
            Reader slice = new Reader(nal);
            // The slice header: macroblock, type, parameter set, frame_num, idr_pic_id, the two
            // marking flags, qp delta and the deblocking switch.
            for (int i = 0; i < 3; i++) {
                slice.ue();
            }
            slice.u(4);
            slice.ue();
            slice.u(2);
            slice.ue();
            slice.ue();
            int mbWidth = (width + 15) / 16;
            int[] pixels = new int[mbWidth * 16 * ((height + 15) / 16) * 16];
            for (int mb = 0; mb < pixels.length / 256; mb++) {
                slice.ue();
                slice.align();
                int[] samples = new int[384];
                for (int i = 0; i < samples.length; i++) {
                    samples[i] = slice.u(8);
                }
                for (int i = 0; i < 256; i++) {
                    int x = i % 16;
                    int y = i / 16;
                    int chroma = 256 + y / 2 * 8 + x / 2;
                    pixels[((mb / mbWidth) * 16 + y) * mbWidth * 16 + (mb % mbWidth) * 16 + x] =
                            rgb(samples[i], samples[chroma], samples[chroma + 64]);
                }
            }
            return Bitmap.createBitmap(pixels, 0, mbWidth * 16, width, height, Bitmap.Config.ARGB_8888);
        }

        /** Where the content of the first box of type begins, or -1. */
        private int find(String type) {
            if (file == null) {
                return -1;
            }
            byte[] name = type.getBytes(StandardCharsets.US_ASCII);
            for (int i = 0; i + 4 <= file.capacity(); i++) {
                if (file.get(i) == name[0] && file.get(i + 1) == name[1] && file.get(i + 2) == name[2]
                        && file.get(i + 3) == name[3]) {
                    return i;
                }
            }
            return -1;
        }

        /** BT.601 YCbCr to an opaque ARGB colour. */
        private static int rgb(int y, int cb, int cr) {
            double luma = 1.164 * (y - 16);
            int r = (int) Math.round(luma + 1.596 * (cr - 128));
            int g = (int) Math.round(luma - 0.813 * (cr - 128) - 0.391 * (cb - 128));
            int b = (int) Math.round(luma + 2.018 * (cb - 128));
            return 0xFF000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
        }

        private static int clamp(int value) {
            return Math.max(0, Math.min(255, value));
        }
    }

    /** Reads a NAL unit's payload (after its header byte, start-code escapes removed) bit by bit. */
    private static final class Reader {
        private final byte[] bytes;
        private int bit;

        Reader(byte[] nal) {
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            int zeros = 0;
            for (int i = 1; i < nal.length; i++) {
                if (zeros >= 2 && nal[i] == 3) {
                    zeros = 0;
                    continue;
                }
                payload.write(nal[i]);
                zeros = nal[i] == 0 ? zeros + 1 : 0;
            }
            bytes = payload.toByteArray();
        }

        int u(int n) {
            int value = 0;
            for (int i = 0; i < n; i++, bit++) {
                value = (value << 1) | ((bytes[bit / 8] >> (7 - bit % 8)) & 1);
            }
            return value;
        }

        int ue() {
            int zeros = 0;
            while (u(1) == 0) {
                zeros++;
            }
            return (1 << zeros) - 1 + u(zeros);
        }

        void align() {
            bit = (bit + 7) / 8 * 8;
        }
    }
}
