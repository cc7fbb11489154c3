package platforms.res;

import platforms.common.PlatformStrings;

// Strings: another name for PlatformStrings; lines is the same string table.
public class Strings extends PlatformStrings {
    public static final String[] lines = strings;
}
