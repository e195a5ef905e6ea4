// Stand-in for JEI's IRecipeSlotsView: the laid-out slots handed back to a category (the mod reads none).
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {}
