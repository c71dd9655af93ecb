package app.core.storage.common.keys;

/** Turns a (directory, key) pair into an int id for a cached item. */
public interface KeyHashing {

    /** Id for an entry that used to be stored under [index]. */
    int computeHashWithIndex(int index, String dir, String key, boolean hasIndex);

    /** Id for [key] under [dir]; [isDirectory] marks a key that names a whole directory. */
    int computeDirHash(String dir, String key, boolean isDirectory);
}
