// Stand-in for Fabric Loader's SemanticVersion: numeric parts, then an optional pre-release, then build metadata.
package net.fabricmc.loader.api;

public final class SemanticVersion implements Version {
    private final String friendly;
    private final int[] parts;
    private final String prerelease;

    private SemanticVersion(String friendly, int[] parts, String prerelease) {
        this.friendly = friendly;
        this.parts = parts;
        this.prerelease = prerelease;
    }

    /** Throws IllegalArgumentException when a numeric part is missing or not a number. */
    public static SemanticVersion parse(String text) {
        String core = text.contains("+") ? text.substring(0, text.indexOf('+')) : text;
        int dash = core.indexOf('-');
        String prerelease = dash < 0 ? null : core.substring(dash + 1);
        String[] numbers = (dash < 0 ? core : core.substring(0, dash)).split("\\.", -1);
        int[] parts = new int[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            // A bad part throws NumberFormatException, an IllegalArgumentException, whereas Fabric
            // Loader's parse declares the checked VersionParsingException.
            parts[i] = Integer.parseInt(numbers[i]);
        }
        return new SemanticVersion(text, parts, prerelease);
    }

    @Override
    public String getFriendlyString() { return friendly; }

    @Override
    public int compareTo(Version other) {
        SemanticVersion o = (SemanticVersion) other;
        for (int i = 0; i < Math.max(parts.length, o.parts.length); i++) {
            int c = Integer.compare(i < parts.length ? parts[i] : 0, i < o.parts.length ? o.parts[i] : 0);
            if (c != 0) {
                return c;
            }
        }
        // A release sorts after any pre-release of the same numbers.
        if (prerelease == null || o.prerelease == null) {
            return prerelease == null ? (o.prerelease == null ? 0 : 1) : -1;
        }
        String[] a = prerelease.split("\\.");
        String[] b = o.prerelease.split("\\.");
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            boolean numeric = a[i].matches("\\d+") && b[i].matches("\\d+");
            int c = numeric ? Integer.compare(Integer.parseInt(a[i]), Integer.parseInt(b[i])) : a[i].compareTo(b[i]);
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(a.length, b.length);
    }
}
