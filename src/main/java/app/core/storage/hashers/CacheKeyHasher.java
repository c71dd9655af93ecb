/*
 * Builds an int key by joining two strings with "p", appending "@dir" when the flag is set,
 * normalizing the text and taking its String.hashCode.
 */
package app.core.storage.hashers;

import app.core.storage.common.StringUtils;
import app.core.storage.common.keys.KeyHashing;

/** Cache key hasher: hashes the formatted pair of strings,
 *  with a "@dir" suffix when requested. */
public class CacheKeyHasher implements KeyHashing {

	@java.lang.Override()
	public int computeHashWithIndex(int index, java.lang.String dir, java.lang.String key, boolean hasIndex) {
		// The index is ignored, so equal dir, key and flag values give the same hash for any
		// index.
		return this.computeDirHash(dir, key, hasIndex);
	}

	@java.lang.Override()
	public int computeDirHash(java.lang.String checker, java.lang.String downloadPath, boolean bSlice) {
		int result;
		if (bSlice) {
			// For example, "a" and "b" format to "apb@dir" before normalizing.
			result = StringUtils.normalize(StringUtils.format("%sp%s@dir", checker, downloadPath)).hashCode();
		} else {
			result = StringUtils.normalize(StringUtils.format("%sp%s", checker, downloadPath)).hashCode();
		}
		return result;

	}

	public CacheKeyHasher() {
		super();
	}

}
