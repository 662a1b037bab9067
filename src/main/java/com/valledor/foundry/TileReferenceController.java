/*
 * Defines a controller whose structure is a 3×3×3 shell of steel_panel blocks with an open centre.
 * The pattern is built on first request and shared by every instance, and each new controller gets
 * an 8000 tank.
 */
package com.valledor.foundry;

/** Controller with no machine logic of its own - just the structure hooks. */
public class TileReferenceController extends TileMultiblockController {

    private static MultiblockPattern PATTERN;

    public static MultiblockPattern pattern0() {
        // Built lazily on first use, then reused for every later call.
        if (PATTERN == null) {
            PATTERN = MultiblockPattern.builder()
                .layer("SSS", "SSS", "SSS")
                .layer("SCS", "S S", "SSS")
                .layer("SSS", "SSS", "SSS")
                .where('S', Registry.decor("steel_panel"))
                .build();
        }
        return PATTERN;
    }

    public TileReferenceController() {
        super(0, 0, 0, 0);
        setTank(8000);
    }

    @Override public MultiblockPattern pattern() { return pattern0(); }
}
