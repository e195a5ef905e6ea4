// Stand-in for JEI's IFocusGroup: the ingredients the viewer focused on (the mod reads none).
package mezz.jei.api.recipe;

public interface IFocusGroup {}
