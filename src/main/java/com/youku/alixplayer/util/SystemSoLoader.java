/*
 * Loads native libraries through one static composite loader. As built, its list holds only the
 * system loader, so a load runs System.loadLibrary and reports a missing library as false instead
 * of throwing.
 */
package com.youku.alixplayer.util;

import java.util.ArrayList;
import java.util.List;

public class SystemSoLoader {

	private static final CompositeSoLoader loader = new CompositeSoLoader();
	
	public static void load(String name) {
		// The boolean result is discarded, so callers of load cannot tell whether the library
		// loaded.
		loader.loadLibrary(name);
	}
	
	public interface ISoLoader {
		public boolean loadLibrary(String name);
	}
	
	private static class SystemLibraryLoader implements ISoLoader {

		@Override
		public boolean loadLibrary(String name) {
			try {
				System.loadLibrary(name);
				return true;
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
				return false;
			}
		}
		
	}
	
	private static class CompositeSoLoader implements ISoLoader {

		private List<ISoLoader> loaders = new ArrayList<SystemSoLoader.ISoLoader>();

		public CompositeSoLoader() {
			this.loaders.add(new SystemLibraryLoader());
		}
		
		@Override
		public boolean loadLibrary(String name) {
			// Index -1 is never in range, so this always takes the path that tries each loader in
			// order.
			return loadLibraryAt(name, -1);
		}

		// A valid index uses only that loader; otherwise each loader is tried until one succeeds.
		public boolean loadLibraryAt(String name, int index) {
			if (index >= 0 && index < loaders.size()) {
				return loaders.get(index).loadLibrary(name);
			} else {
				for(ISoLoader loader : loaders) {
					boolean result = loader.loadLibrary(name);
					if (result) {
						return result;
					}
				}
				return false;
			}
		}
	}
}
