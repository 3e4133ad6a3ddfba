// Stand-in for Minecraft's ResourceLocation: m_135827_ is its namespace, m_135815_ its path.
package net.minecraft.resources;

public record ResourceLocation(String m_135827_, String m_135815_) {
    @Override
    public String toString() {
        return m_135827_ + ":" + m_135815_;
    }
}
