package platforms.core;

import platforms.common.Font;

// Fonts: another name for Font, used as Fonts.fonts.
public abstract class Fonts extends Font {
    private Fonts() {
        super(0, 0);
    }
}
