// Stand-in for the JEI API: only what the mod calls.
package mezz.jei.api;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
