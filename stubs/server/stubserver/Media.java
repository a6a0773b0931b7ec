// Stands in for the app's backend (kidstoryapi): the generated files its stand-in serves by plain GET
// (media of each videoId, the update APK, images). Bodies are computed from the byte position, so
// nothing large is held in memory.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

abstract class Media {

    /** Sample rate of the generated WAV media: 8-bit mono, so one byte per sample. */
    static final int RATE = 2000;

    final String contentType;

    Media(String contentType) {
        this.contentType = contentType;
    }

    abstract long size();

    /** Fills b[0..len) with the bytes at pos..pos+len of the body. */
    abstract void fill(byte[] b, long pos, int len);

    /** A WAV file of seconds length: a header and a tone whose pitch depends on the seed. */
    static Media wav(int seconds, String seed) {
        final long samples = (long) seconds * RATE;
        final double step = 2 * Math.PI * (220 + Math.floorMod(seed.hashCode(), 300)) / RATE;
        final byte[] header = wavHeader(samples);
        return new Media("audio/wav") {
            long size() {
                return header.length + samples;
            }

            void fill(byte[] b, long pos, int len) {
                for (int i = 0; i < len; i++) {
                    long p = pos + i;
                    b[i] = p < header.length ? header[(int) p]
                            : (byte) (128 + 48 * Math.sin(step * (p - header.length)));
                }
            }
        };
    }

    /** An APK-sized body of pseudo-random bytes (not an installable package). */
    static Media apk(final long size) {
        return new Media("application/vnd.android.package-archive") {
            long size() {
                return size;
            }

            void fill(byte[] b, long pos, int len) {
                for (int i = 0; i < len; i++) {
                    long x = (pos + i) * 0x9E3779B97F4A7C15L;
                    b[i] = (byte) (x >>> 56 ^ x >>> 29);
                }
            }
        };
    }

    static Media bytes(final byte[] data, String contentType) {
        return new Media(contentType) {
            long size() {
                return data.length;
            }

            void fill(byte[] b, long pos, int len) {
                System.arraycopy(data, (int) pos, b, 0, len);
            }
        };
    }

    private static byte[] wavHeader(long samples) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        le(out, 36 + samples, 4);
        writeAscii(out, "WAVEfmt ");
        le(out, 16, 4);
        le(out, 1, 2);          // PCM
        le(out, 1, 2);          // mono
        le(out, RATE, 4);
        le(out, RATE, 4);       // byte rate
        le(out, 1, 2);          // block align
        le(out, 8, 2);          // bits per sample
        writeAscii(out, "data");
        le(out, samples, 4);
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        for (char c : s.toCharArray()) {
            out.write(c);
        }
    }

    private static void le(ByteArrayOutputStream out, long v, int n) {
        for (int i = 0; i < n; i++) {
            out.write((int) (v >>> (8 * i)) & 0xff);
        }
    }

    /** A 96x96 PNG in a colour taken from the name, with a lighter band, so each image differs. */
    static byte[] png(String name) {
        int w = 96, h = 96, rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
        byte[] raw = new byte[h * (1 + w * 3)];
        int k = 0;
        for (int y = 0; y < h; y++) {
            raw[k++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                boolean band = y > h / 3 && y < 2 * h / 3;
                for (int c = 16; c >= 0; c -= 8) {
                    int v = rgb >> c & 0xff;
                    raw[k++] = (byte) (band ? (v + 255) / 2 : v);
                }
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
