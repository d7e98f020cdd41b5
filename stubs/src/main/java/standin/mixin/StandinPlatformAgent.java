// Stand-in for Fabric Loader's Mixin platform agent: tells Mixin the game runs on the client side.
package standin.mixin;

import java.util.Collection;
import java.util.List;

import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;

public class StandinPlatformAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
    @Override
    public void init() {}

    @Override
    public String getSideName() { return "CLIENT"; }

    @Override
    public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
}
