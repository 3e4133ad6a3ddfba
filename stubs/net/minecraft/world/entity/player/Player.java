// Stand-in for Minecraft's Player, with the Entity and LivingEntity members that the mod reads. DragonMineZ
// makes client players GeckoLib animatables, so this one is.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class Player implements GeoAnimatable {
    /** xo, yo, zo: the position at the last tick */
    public double f_19854_, f_19855_, f_19856_;
    /** yBodyRot */
    public float f_20883_;
    /** yBodyRotO */
    public float f_20884_;
    private final Vec3 position = new Vec3(0, 0, 0);
    private final Level level;
    private final int id;
    private final String name;

    public Player(Level level, int id, String name) {
        this.level = level;
        this.id = id;
        this.name = name;
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** getName */
    public Component m_7755_() {
        return () -> name;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** getX */
    public double m_20185_() {
        return position.f_82479_;
    }

    /** getY */
    public double m_20186_() {
        return position.f_82480_;
    }

    /** getZ */
    public double m_20189_() {
        return position.f_82481_;
    }
}
