/*
 * Declares no members of its own, so subclasses get LeftRightDrawerActivity's behaviour under this
 * name.
 */
package dk.jaldedex.common.activities;

public class DrawerActivity extends LeftRightDrawerActivity {
}
