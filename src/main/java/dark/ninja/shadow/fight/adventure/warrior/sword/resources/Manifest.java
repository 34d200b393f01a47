/*
 * Holds the same permission string as the Manifest class one package up, as a constant.
 */
package dark.ninja.shadow.fight.adventure.warrior.sword.resources;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE="dark.ninja.shadow.fight.adventure.warrior.sword.permission.C2D_MESSAGE";
    }
}
