package android.support.v8.renderscript;

/**
 * Stand-in for android.support.v8.renderscript.Element (the support RenderScript pixel type), which
 * is not served. Allocations here always hold ARGB_8888 pixels, so the element carries no data.
 */
public class Element {

    /**
     * The library offers RGBA_8888(rs), a method, instead.
     */
    static final Element RGBA_8888 = new Element();

    private Element() {
    }
}
