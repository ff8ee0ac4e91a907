/*
 * Exposes one static flag; parsing the literal "true" makes it always true.
 */
package unnamed;

public final class DebugFlags {
    public static final boolean enabled = Boolean.parseBoolean("true");
}
