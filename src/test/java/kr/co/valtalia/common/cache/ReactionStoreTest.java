package kr.co.valtalia.common.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReactionStoreTest {

	@Test
	public void opensItsDatabaseAndClosesIt() {
		ReactionStore store = new ReactionStore(RuntimeEnvironment.getApplication());
		assertSame(store, store.open());
		assertTrue(store.deleteOlderThan(System.currentTimeMillis()));
		store.close();
		assertFalse(store.isOpen());
		assertFalse(store.deleteOlderThan(0));
	}
}
