// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

public class BlockModelRenderer {
    /** Writes the model's quads into the buffer; true if there were any. */
    public boolean func_178267_a(IBlockAccess world, IBakedModel model, IBlockState state, BlockPos pos,
                                 BufferBuilder buffer, boolean checkSides) {
        boolean any = false;
        for (EnumFacing side : EnumFacing.values())
            for (BakedQuad q : model.func_188616_a(state, side, 0L)) { buffer.func_178981_a(q.func_178209_a()); any = true; }
        for (BakedQuad q : model.func_188616_a(state, null, 0L)) { buffer.func_178981_a(q.func_178209_a()); any = true; }
        return any;
    }
}
