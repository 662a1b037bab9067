package com.valledor.foundry;

/** Chip Assembler slot positions: slot 0 on the left, slots 1-3 and 4-6 in two
 *  rows of three, slot 7 on the right. */
public final class ContainerChipAssembler {
    /**
     * The array index is the slot index, so reordering the entries changes which slot sits where.
     */
    public static final int[][] SLOTS = {
            {26, 31},
            {52, 20},{74, 20},{96, 20},
            {52, 42},{74, 42},{96, 42},
            {126, 31},
    };

    private ContainerChipAssembler() {}
}
