// Stand-in for Minecraft's Component: its text.
package net.minecraft.network.chat;

@FunctionalInterface
public interface Component {
    String getString();
}
