/*
 * Base for decoders that turn a LoadRequest into a DecodeResult, which holds either a decoded
 * Bitmap or an ImageSource, plus where it was loaded from and an EXIF rotation. Subclasses
 * implement canHandle and decode. The static helpers build BitmapFactory.Options and set a sample
 * size. With a sized request the options start in bounds-only mode, so a first decode fills
 * outWidth and outHeight; setSampleSizeFromBounds then sets the sample size from them and turns
 * bounds-only mode off for the real decode.
 */
package app.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import app.decode.ImageLoader.LoadSource;

import io.ImageSource;

import java.io.IOException;
import java.util.Objects;

public abstract class ImageDecoder {
	public static final class DecodeResult {
		public final ImageSource	source;
		public final Bitmap		bitmap;
		public final LoadSource	loadedFrom;
		public final int			exifRotation;

		public DecodeResult(ImageSource source, LoadSource loadedFrom) {
			this(null, Objects.requireNonNull(source, "source == null"), loadedFrom, 0);
		}

		public DecodeResult(Bitmap bitmap, ImageSource source, LoadSource loadedFrom, int exifRotation) {
			// exactly one of bitmap and source must be set
			boolean exactlyOne = (bitmap != null) != (source != null);
			if (!exactlyOne) { throw new AssertionError(); }
			this.bitmap = bitmap;
			this.source = source;
			StringBuilder builder = Utils2.BUILDER;
			// Runs after the bitmap and source check, so a null loadedFrom fails with a
			// NullPointerException only once that check has passed.
			this.loadedFrom = Objects.requireNonNull(loadedFrom, "loadedFrom == null");
			this.exifRotation = exifRotation;
		}
	}

	public int getSaveCount() { return 0; }

	/**
	 * The sample size is the floor of actual size over requested size. Example: a 4000x3000 image
	 * requested at 1000x1000 gives widthRatio 4 and heightRatio 3; onlyScaleDown takes the larger,
	 * 4, otherwise the smaller, 3. An image already within both limits keeps 1, and a zero
	 * requested side is left out in favour of the other.
	 */
	public static void setSampleSize(int reqWidth, int reqHeight, int width, int height, BitmapFactory.Options args, LoadRequest request) {
		int sampleSize;
		if((height <= reqHeight) && (width <= reqWidth)) {
			sampleSize = 1;
		}
		else if(reqHeight == 0) {
			sampleSize = ((int)Math.floor(((float)width) / ((float)reqWidth)));
		}
		else if(reqWidth == 0) {
			sampleSize = ((int)Math.floor(((float)height) / ((float)reqHeight)));
		}
		else {
			int heightRatio = (int)Math.floor(((float)height) / ((float)reqHeight));
			int widthRatio = (int)Math.floor(((float)width) / ((float)reqWidth));
			sampleSize = (request.onlyScaleDown) ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
		}

		args.inSampleSize = sampleSize;
		args.inJustDecodeBounds = false;
	}

	public static void setSampleSizeFromBounds(int x, int y, BitmapFactory.Options args, LoadRequest request) {
		ImageDecoder.setSampleSize(x, y, args.outWidth, args.outHeight, args, request);
	}

	public abstract boolean canHandle(LoadRequest request);

	public abstract DecodeResult decode(LoadRequest request, int flags) throws IOException;

	/**
	 * Returns null when the request has no size, no config and is not purgeable, so callers must
	 * accept a null options object.
	 */
	public static BitmapFactory.Options createDecodeOptions(LoadRequest request) {
		BitmapFactory.Options options = null;
		boolean hasSize = request.hasSize();
		boolean hasConfig = request.config != null;
		if(hasSize || hasConfig || request.purgeable) {
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = hasSize;
			options.inPurgeable = request.purgeable;
			options.inInputShareable = request.purgeable;
			if(hasConfig) {
				options.inPreferredConfig = request.config;
			}
		}

		return options;
	}

	/**
	 * No retry by default; subclasses can override this and supportsRetry.
	 */
	public boolean shouldRetry(boolean flag, NetworkInfo info) {
		return false;
	}

	public boolean supportsRetry() {
		return false;
	}
}
