package android.support.v8.renderscript;

/**
 * Stand-in for android.support.v8.renderscript.ScriptIntrinsicBlur, which is not served. Does the
 * same Gaussian blur in plain Java: a separable kernel with sigma = 0.4 * radius + 0.6 (as the
 * RenderScript intrinsic), edges clamped, applied to each ARGB channel.
 */
public class ScriptIntrinsicBlur {

    private Allocation input;

    private float radius = 5f;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        // The element is ignored here; the library accepts only U8 or U8_4 and throws otherwise.
        return new ScriptIntrinsicBlur();
    }

    public void setInput(Allocation ain) {
        this.input = ain;
    }

    public void setRadius(float radius) {
        // The library rejects radii outside (0, 25]; here any value is kept, and 0 gives a one-tap
        // kernel that only copies.
        this.radius = radius;
    }

    /**
     * Blurs the input into aout; aout may be the input itself.
     */
    public void forEach(Allocation aout) {
        int width = input.width;
        int height = input.height;
        float[] kernel = kernel(radius);
        int r = kernel.length / 2;

        // Horizontal pass from the input, then vertical pass into aout.
        int[] from = input.pixels;
        for (int pass = 0; pass < 2; pass++) {
            int[] to = pass == 0 ? new int[width * height] : aout.pixels;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    float a = 0, red = 0, g = 0, b = 0;
                    for (int k = -r; k <= r; k++) {
                        int xx = pass == 0 ? Math.min(width - 1, Math.max(0, x + k)) : x;
                        int yy = pass == 1 ? Math.min(height - 1, Math.max(0, y + k)) : y;
                        int c = from[yy * width + xx];
                        float w = kernel[k + r];
                        a += w * (c >>> 24);
                        red += w * ((c >> 16) & 0xff);
                        g += w * ((c >> 8) & 0xff);
                        b += w * (c & 0xff);
                    }
                    to[y * width + x] = pack(a, red, g, b);
                }
            }
            from = to;
        }
    }

    private static float[] kernel(float radius) {
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2.0 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    private static int pack(float a, float r, float g, float b) {
        return (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(float v) {
        int i = Math.round(v);
        return i < 0 ? 0 : (i > 255 ? 255 : i);
    }
}
