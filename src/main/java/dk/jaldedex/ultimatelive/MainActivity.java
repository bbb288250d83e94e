package dk.jaldedex.ultimatelive;

import dk.jaldedex.common.activities.HomeActivity;

/*
 * The app's launcher: its home screen.
 */
public class MainActivity extends HomeActivity {
}
