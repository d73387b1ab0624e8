// Stand-in for CGE's TextureRenderer (org.wysaid, not served): only its Viewport, the size of the area the image is drawn in.
package org.wysaid.texUtils;

/**
 * Nothing renders here; only the Viewport size holder exists.
 */
public abstract class TextureRenderer {
    public static class Viewport {
        public int width, height;

        public Viewport(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
