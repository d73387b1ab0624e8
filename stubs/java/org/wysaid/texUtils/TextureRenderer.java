// Stand-in for CGE's TextureRenderer (org.wysaid, not served): only its Viewport, the area the image is drawn in.
package org.wysaid.texUtils;

public abstract class TextureRenderer {
    public static class Viewport {
        public int x, y, width, height;

        public Viewport() {
        }

        public Viewport(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
