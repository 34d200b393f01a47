/*
 * Exposes one permission name as a compile-time string constant that Java code can reference.
 */
package dark.ninja.shadow.fight.adventure.warrior.sword;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE="dark.ninja.shadow.fight.adventure.warrior.sword.permission.C2D_MESSAGE";
    }
}
