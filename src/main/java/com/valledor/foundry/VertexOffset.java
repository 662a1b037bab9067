package com.valledor.foundry;

/** Offsets the positions of a baked quad's vertices. */
public final class VertexOffset {

    /** Returns a copy of a quad's vertex data with each of its 4 vertices moved
     *  by (dx, dy, dz); the position is taken as the first three ints of each
     *  vertex. */
    public static int[] translate(int[] vertexData, float dx, float dy, float dz) {
        // Cloned so the caller's array is left unchanged.
        int[] out = vertexData.clone();
        final int vertices = 4;
        // Ints per vertex; 28 ints give a stride of 7.
        int stride = out.length / vertices;
        if (stride < 3) return out;                  // too short to hold positions
        for (int v = 0; v < vertices; v++) {
            int i = v * stride;
            // Positions are stored as raw float bits, so each is converted to a float, shifted and
            // converted back.
            out[i]     = Float.floatToRawIntBits(Float.intBitsToFloat(out[i])     + dx);
            out[i + 1] = Float.floatToRawIntBits(Float.intBitsToFloat(out[i + 1]) + dy);
            out[i + 2] = Float.floatToRawIntBits(Float.intBitsToFloat(out[i + 2]) + dz);
        }
        return out;
    }

    private VertexOffset() {}
}
