/*
 * Holds render settings as mutable fields: timestamp, dithering, color type, quality, pixel format
 * and alpha. Color type, quality and pixel format start from the default instances and from
 * Quality's default. Builder keeps the same fields with the same defaults, and build copies each
 * of them into a new RenderOptions through its setters. The filter is not stored: getFilter
 * returns null and setFilter ignores its argument.
 */
package unnamed;

/**
 * Render options, usually created with {@link Builder}.
 */
public final class RenderOptions {
    public long timestamp;

    public boolean dithering;

    public RenderConfig.ColorType colorType = RenderConfig.ColorType.Default.INSTANCE;

    public int quality = Quality.Companion.getDefault();

    public RenderConfig.PixelFormat pixelFormat = RenderConfig.DefaultPixelFormat.INSTANCE;

    public boolean hasAlpha;

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final boolean isDithering() {
        return this.dithering;
    }

    public final RenderConfig.ColorType getColorType() {
        return this.colorType;
    }

    public final int getQuality() {
        return this.quality;
    }

    public final RenderConfig.Filter getFilter() {
        return null;
    }

    public final RenderConfig.PixelFormat getPixelFormat() {
        return this.pixelFormat;
    }

    public final boolean hasAlpha() {
        return this.hasAlpha;
    }

    public final void setTimestamp(long v) {
        this.timestamp = v;
    }

    public final void setDithering(boolean ditheringIn) {
        this.dithering = ditheringIn;
    }

    public final void setColorType(RenderConfig.ColorType colorTypeIn) {
        if (colorTypeIn != null) {
            this.colorType = colorTypeIn;
        } else {
            // throw null raises a NullPointerException, so a null color type leaves the current
            // value in place and the caller gets the exception.
            throw null;
        }
    }

    public final void setQuality(int qualityIn) {
        this.quality = qualityIn;
    }

    public final void setFilter(RenderConfig.Filter filterIn) {
    }

    public final void setPixelFormat(RenderConfig.PixelFormat pixelFormatIn) {
        if (pixelFormatIn != null) {
            this.pixelFormat = pixelFormatIn;
        } else {
            // As with color type, a null pixel format throws and leaves the current value
            // unchanged.
            throw null;
        }
    }

    public final void setHasAlpha(boolean alphaIn) {
        this.hasAlpha = alphaIn;
    }

    /**
     * Builder has with-methods only for color type, quality, pixel format and alpha; timestamp and
     * dithering can be changed only by assigning their public fields and otherwise stay 0 and
     * false.
     */
    public static final class Builder {
        public long timestamp;

        public boolean dithering;

        public RenderConfig.ColorType colorType = RenderConfig.ColorType.Default.INSTANCE;

        public int quality = Quality.Companion.getDefault();

        public RenderConfig.PixelFormat pixelFormat = RenderConfig.DefaultPixelFormat.INSTANCE;

        public boolean hasAlpha;

        public final RenderOptions build() {
            RenderOptions renderOptions = new RenderOptions();
            renderOptions.setPixelFormat(pixelFormat);
            renderOptions.setQuality(quality);
            renderOptions.setHasAlpha(hasAlpha);
            renderOptions.setColorType(colorType);
            renderOptions.setDithering(dithering);
            renderOptions.setTimestamp(timestamp);
            // setFilter has an empty body, so this call leaves the new options unchanged.
            renderOptions.setFilter(null);
            return renderOptions;
        }

        public final Builder withColorType(RenderConfig.ColorType value) {
            if (value != null) {
                this.colorType = value;
            } else {
                // A null value throws a NullPointerException before anything is assigned, so the
                // builder keeps its previous color type.
                throw null;
            }
            return this;
        }

        public final Builder withQuality(int value) {
            this.quality = value;
            return this;
        }

        public final Builder withPixelFormat(RenderConfig.PixelFormat value) {
            if (value != null) {
                this.pixelFormat = value;
            } else {
                throw null;
            }
            return this;
        }

        public final Builder withHasAlpha(boolean value) {
            this.hasAlpha = value;
            return this;
        }
    }
}
