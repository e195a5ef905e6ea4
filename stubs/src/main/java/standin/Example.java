// The example start: loads the mod through the stand-in loader and prints what got loaded.
package standin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class Example {
    public static void main(String[] args) throws ReflectiveOperationException {
        Loader loader = Loader.load();
        System.out.println("Mod: " + loader.modId + " (" + loader.mod.getClass().getName() + ")");
        for (String namespace : new String[]{"pneumatictrident", "gearworkcrossbow", "gearworkarsenal"})
            System.out.println("Items " + namespace + ": " + BuiltInRegistries.ITEM.keySet().stream()
                    .filter(id -> id.getNamespace().equals(namespace)).map(id -> id.getPath()).toList());
        loader.tabs.forEach((key, stacks) -> System.out.println("Tab " + key.location() + ": "
                + stacks.stream().map(ItemStack::getItem).map(BuiltInRegistries.ITEM::getKey).toList()));
        for (var config : loader.container.getConfigs())
            for (var value : ((ModConfigSpec) config.getSpec()).getAllValues())
                System.out.println("Config " + config.getFileName() + " " + String.join(".", value.getPath()) + " = " + value.get());
        loader.gameTests.forEach(test -> System.out.println("Game tests: " + test.getName()));
        Network.toClient().forEach(payload -> System.out.println("Payload: " + payload.type().id()));
        ItemProperties.registered().forEach((item, names) -> System.out.println("Item properties " + BuiltInRegistries.ITEM.getKey(item) + ": " + names));
        var dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        System.out.println("Trident renderer: " + dispatcher.getRenderer(new net.minecraft.world.entity.projectile.ThrownTrident(
                net.minecraft.world.entity.EntityType.TRIDENT, loader.level)).getClass().getName());
        dispatcher.getSkinMap().forEach((model, renderer) -> System.out.println("Player layers " + model + ": "
                + ((LivingEntityRenderer<?, ?>) renderer).layers.stream().map(layer -> layer.getClass().getName()).toList()));
        var jei = new standin.jei.JeiRunner(loader);
        jei.plugins.forEach(plugin -> System.out.println("JEI plugin: " + plugin.getPluginUid()));
        for (var c : jei.recorder.categories)
            System.out.println("JEI category " + c.getRecipeType().getUid() + ": \"" + c.getTitle().getString() + "\" " + c.getWidth()
                    + " x " + c.getHeight() + ", " + jei.recorder.recipes.getOrDefault(c.getRecipeType(), java.util.List.of()).size() + " recipe(s)");
    }
}
