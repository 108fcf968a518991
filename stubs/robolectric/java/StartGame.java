import com.engine.platformsystemaos.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric plays Android's part and no more. It launches MainActivity (create,
 * start, resume), then the user leaves it (pause, stop, destroy); the engine's stand-in prints
 * every call it hears.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame
{
	@Test
	public void Run()
	{
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
	}
}
