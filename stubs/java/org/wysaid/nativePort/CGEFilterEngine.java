// Part of the CGE stand-in: parses CGE filter configs and applies them to ARGB pixels on the CPU.
// Supported, as the app's configs use them: "@adjust brightness|contrast|saturation|exposure|hue|whitebalance|
// sharpen ...", "@curve RGB(x,y)... R(..) G(..) B(..)", "@blend MODE tex N", "@pixblend MODE r g b a N" (MODE
// mix, mul, scr, ol, sl or lt), "@vignette low high [cx cy]". Other effects are skipped.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CGEFilterEngine {
    private static final Pattern CURVE = Pattern.compile("(RGB|R|G|B)\\s*((?:\\(\\s*[-\\d.]+\\s*,\\s*[-\\d.]+\\s*\\)\\s*)+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern POINT = Pattern.compile("\\(\\s*([-\\d.]+)\\s*,\\s*([-\\d.]+)\\s*\\)");

    private CGEFilterEngine() {
    }

    static int[] apply(int[] px, int w, int h, String config) {
        if (config == null) {
            return px;
        }
        float[] matrix = null;
        for (String part : config.split("@")) {
            String seg = part.trim();
            if (seg.isEmpty()) {
                continue;
            }
            String[] t = seg.split("\\s+");
            String name = t[0].toLowerCase(Locale.ROOT);
            float[] m = name.equals("adjust") && t.length > 1 ? adjustMatrix(t) : null;
            if (m != null) {
                matrix = matrix == null ? m : concat(m, matrix);
                continue;
            }
            if (matrix != null) {
                applyMatrix(px, matrix);
                matrix = null;
            }
            switch (name) {
                case "adjust":
                    adjust(px, w, h, t);
                    break;
                case "curve":
                    curve(px, seg.substring(5));
                    break;
                case "blend":
                    blend(px, w, h, t);
                    break;
                case "pixblend":
                    pixblend(px, t);
                    break;
                case "vignette":
                    vignette(px, w, h, f(t, 1, 0.1f), f(t, 2, 0.9f), f(t, 3, 0.5f), f(t, 4, 0.5f));
                    break;
                default:
                    break;
            }
        }
        if (matrix != null) {
            applyMatrix(px, matrix);
        }
        return px;
    }

    /**
     * out = src + (out - src) * k, channel by channel.
     */
    static void mix(int[] src, int[] out, float k) {
        for (int i = 0; i < out.length; i++) {
            int s = src[i], o = out[i];
            out[i] = (lerp(s >>> 24, o >>> 24, k) << 24) | (lerp((s >> 16) & 255, (o >> 16) & 255, k) << 16)
                    | (lerp((s >> 8) & 255, (o >> 8) & 255, k) << 8) | lerp(s & 255, o & 255, k);
        }
    }

    private static int lerp(int a, int b, float k) {
        return clamp(a + (b - a) * k);
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
    }

    private static float f(String[] t, int i, float def) {
        try {
            return i < t.length ? Float.parseFloat(t[i]) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // Colour matrices are 3 rows of (r, g, b, offset).
    private static float[] diag(float r, float g, float b, float offset) {
        return new float[]{r, 0, 0, offset, 0, g, 0, offset, 0, 0, b, offset};
    }

    private static float[] adjustMatrix(String[] t) {
        switch (t[1].toLowerCase(Locale.ROOT)) {
            case "brightness":
                return diag(1, 1, 1, f(t, 2, 0) * 255);
            case "contrast": {
                float c = f(t, 2, 1);
                return diag(c, c, c, 128 * (1 - c));
            }
            case "saturation": {
                float s = f(t, 2, 1);
                return new float[]{0.213f + 0.787f * s, 0.715f - 0.715f * s, 0.072f - 0.072f * s, 0,
                        0.213f - 0.213f * s, 0.715f + 0.285f * s, 0.072f - 0.072f * s, 0,
                        0.213f - 0.213f * s, 0.715f - 0.715f * s, 0.072f + 0.928f * s, 0};
            }
            case "exposure": {
                float k = (float) Math.pow(2, f(t, 2, 0));
                return diag(k, k, k, 0);
            }
            case "hue": {
                double a = f(t, 2, 0);
                float c = (float) Math.cos(a), s = (float) Math.sin(a);
                return new float[]{0.213f + c * 0.787f - s * 0.213f, 0.715f - c * 0.715f - s * 0.715f, 0.072f - c * 0.072f + s * 0.928f, 0,
                        0.213f - c * 0.213f + s * 0.143f, 0.715f + c * 0.285f + s * 0.140f, 0.072f - c * 0.072f - s * 0.283f, 0,
                        0.213f - c * 0.213f - s * 0.787f, 0.715f - c * 0.715f + s * 0.715f, 0.072f + c * 0.928f + s * 0.072f, 0};
            }
            case "whitebalance": {
                float temp = f(t, 2, 0), tint = f(t, 3, 1);
                return diag(1 + 0.3f * temp, 1 / Math.max(0.1f, 1 + 0.1f * (tint - 1)), 1 - 0.3f * temp, 0);
            }
            default:
                return null;
        }
    }

    /**
     * The matrix of applying a, then b.
     */
    private static float[] concat(float[] b, float[] a) {
        float[] r = new float[12];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                float v = j == 3 ? b[i * 4 + 3] : 0;
                for (int k = 0; k < 3; k++) {
                    v += b[i * 4 + k] * a[k * 4 + j];
                }
                r[i * 4 + j] = v;
            }
        }
        return r;
    }

    private static void applyMatrix(int[] px, float[] m) {
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            int r = (p >> 16) & 255, g = (p >> 8) & 255, b = p & 255;
            px[i] = (p & 0xFF000000) | (clamp(m[0] * r + m[1] * g + m[2] * b + m[3]) << 16)
                    | (clamp(m[4] * r + m[5] * g + m[6] * b + m[7]) << 8) | clamp(m[8] * r + m[9] * g + m[10] * b + m[11]);
        }
    }

    private static void applyLut(int[] px, int[] lr, int[] lg, int[] lb) {
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            px[i] = (p & 0xFF000000) | (lr[(p >> 16) & 255] << 16) | (lg[(p >> 8) & 255] << 8) | lb[p & 255];
        }
    }

    private static void adjust(int[] px, int w, int h, String[] t) {
        if (t[1].equalsIgnoreCase("sharpen")) {
            sharpen(px, w, h, f(t, 2, 1));
        }
    }

    private static void sharpen(int[] px, int w, int h, float amount) {
        if (amount == 0 || w < 3 || h < 3) {
            return;
        }
        int[] src = px.clone();
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int p = src[i];
                int out = p & 0xFF000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    int sum = 0;
                    for (int dy = -w; dy <= w; dy += w) {
                        sum += ((src[i + dy - 1] >> shift) & 255) + ((src[i + dy] >> shift) & 255) + ((src[i + dy + 1] >> shift) & 255);
                    }
                    int c = (p >> shift) & 255;
                    out |= clamp(c + amount * (c - sum / 9f)) << shift;
                }
                px[i] = out;
            }
        }
    }

    private static void curve(int[] px, String spec) {
        int[] rgb = null, r = null, g = null, b = null;
        Matcher m = CURVE.matcher(spec);
        while (m.find()) {
            int[] lut = curveLut(m.group(2));
            switch (m.group(1).toUpperCase(Locale.ROOT)) {
                case "RGB":
                    rgb = lut;
                    break;
                case "R":
                    r = lut;
                    break;
                case "G":
                    g = lut;
                    break;
                default:
                    b = lut;
                    break;
            }
        }
        // Each channel's own curve runs first and the RGB curve runs on its result; a channel with
        // neither curve stays as it is.
        applyLut(px, chain(r, rgb), chain(g, rgb), chain(b, rgb));
    }

    private static int[] chain(int[] first, int[] then) {
        int[] lut = new int[256];
        for (int i = 0; i < 256; i++) {
            int v = first == null ? i : first[i];
            lut[i] = then == null ? v : then[v];
        }
        return lut;
    }

    /**
     * Straight lines between the control points, flat beyond the first and last.
     */
    private static int[] curveLut(String points) {
        List<float[]> list = new ArrayList<>();
        Matcher m = POINT.matcher(points);
        while (m.find()) {
            list.add(new float[]{Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2))});
        }
        list.sort((p, q) -> Float.compare(p[0], q[0]));
        int[] lut = new int[256];
        for (int i = 0; i < 256; i++) {
            float v = i;
            if (!list.isEmpty()) {
                v = list.get(0)[1];
                for (int k = 0; k < list.size(); k++) {
                    float[] p = list.get(k);
                    if (i >= p[0]) {
                        v = p[1];
                        if (k + 1 < list.size() && list.get(k + 1)[0] > p[0]) {
                            float[] q = list.get(k + 1);
                            v = p[1] + (q[1] - p[1]) * Math.min(1, (i - p[0]) / (q[0] - p[0]));
                        }
                    }
                }
            }
            lut[i] = clamp(v);
        }
        return lut;
    }

    private static void blend(int[] px, int w, int h, String[] t) {
        if (t.length < 3) {
            return;
        }
        Bitmap tex = CGENativeLibrary.loadResourceImage(t[2]);
        if (tex == null) {
            return;
        }
        int tw = tex.getWidth(), th = tex.getHeight();
        int[] tp = new int[tw * th];
        tex.getPixels(tp, 0, tw, 0, 0, tw, th);
        CGENativeLibrary.releaseResourceImage(tex);
        int mode = mode(t[1]);
        float k = f(t, 3, 100) / 100;
        for (int y = 0; y < h; y++) {
            // The texture is stretched over the picture by nearest sampling: with h 1000 and th
            // 500, row y 300 reads texture row 150.
            int row = (int) ((long) y * th / h) * tw;
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                px[i] = blendPixel(mode, px[i], tp[row + (int) ((long) x * tw / w)], k);
            }
        }
    }

    private static void pixblend(int[] px, String[] t) {
        if (t.length < 5) {
            return;
        }
        float r = f(t, 2, 0), g = f(t, 3, 0), b = f(t, 4, 0), a = f(t, 5, 1);
        // Colours given as 0..1 are scaled up to 0..255, and any component above 1 means all three
        // are already in 0..255. Alpha is judged on its own in the same way.
        float scale = r > 1 || g > 1 || b > 1 ? 1 : 255;
        int color = (clamp(a > 1 ? a : a * 255) << 24) | (clamp(r * scale) << 16) | (clamp(g * scale) << 8) | clamp(b * scale);
        int mode = mode(t[1]);
        float k = f(t, 6, 100) / 100;
        for (int i = 0; i < px.length; i++) {
            px[i] = blendPixel(mode, px[i], color, k);
        }
    }

    private static final List<String> MODES = Arrays.asList("mix", "mul", "scr", "ol", "sl", "lt");

    /**
     * The mode's place in MODES; an unknown mode mixes.
     */
    private static int mode(String name) {
        return Math.max(0, MODES.indexOf(name.toLowerCase(Locale.ROOT)));
    }

    private static int blendPixel(int mode, int base, int over, float k) {
        // The overlay's alpha scales the strength: k 0.8 with alpha 128 moves each channel about
        // 40% of the way to the blended value.
        float amount = k * (over >>> 24) / 255f;
        int out = base & 0xFF000000;
        for (int shift = 0; shift <= 16; shift += 8) {
            float a = ((base >> shift) & 255) / 255f, b = ((over >> shift) & 255) / 255f;
            out |= clamp((a + (blendChannel(mode, a, b) - a) * amount) * 255) << shift;
        }
        return out;
    }

    private static float blendChannel(int mode, float a, float b) {
        switch (mode) {
            case 1:
                return a * b;
            case 2:
                return 1 - (1 - a) * (1 - b);
            case 3:
                return a < 0.5f ? 2 * a * b : 1 - 2 * (1 - a) * (1 - b);
            case 4:
                return (1 - 2 * b) * a * a + 2 * b * a;
            case 5:
                return Math.max(a, b);
            default:
                return b;
        }
    }

    private static void vignette(int[] px, int w, int h, float low, float high, float cx, float cy) {
        for (int y = 0; y < h; y++) {
            float dy = (y + 0.5f) / h - cy;
            for (int x = 0; x < w; x++) {
                float dx = (x + 0.5f) / w - cx;
                // Distance from the centre is divided by the half-diagonal of the unit square, so
                // a corner of a centred vignette sits at d 1. Between low and high, brightness
                // falls along a smoothstep curve.
                float d = (float) Math.sqrt(dx * dx + dy * dy) / 0.7071f;
                float s = Math.max(0, Math.min(1, (d - low) / Math.max(0.001f, high - low)));
                float k = 1 - s * s * (3 - 2 * s);
                int i = y * w + x, p = px[i];
                px[i] = (p & 0xFF000000) | (clamp(((p >> 16) & 255) * k) << 16) | (clamp(((p >> 8) & 255) * k) << 8) | clamp((p & 255) * k);
            }
        }
    }
}
