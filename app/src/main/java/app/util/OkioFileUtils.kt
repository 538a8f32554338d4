package app.util

import java.io.FileNotFoundException
import java.io.IOException
import okio.FileSystem
import okio.Path

/**
 * Creates dir and any missing parents. When mustCreate is true, an already existing dir throws
 * IOException.
 */
fun FileSystem.createDirectories(
    dir: Path,
    mustCreate: Boolean,
) {
    // Collect the missing directories, outermost first.
    var current: Path? = dir
    val paths = ArrayDeque<Path>()
    // This walks up to the first existing ancestor. addFirst puts parents before children, so each
    // createDirectory call finds its parent present.
    while (current != null && !exists(current)) {
        paths.addFirst(current)
        current = current.parent
    }

    // If mustCreate is true then the directory must not already exist.
    if (mustCreate && paths.isEmpty()) {
        throw IOException("$dir already exist.")
    }

    for (path in paths) {
        createDirectory(path)
    }
}

/** @return true if metadata for `path` is available. */
fun FileSystem.exists(path: Path) = metadataOrNull(path) != null

/** @return the metadata for `path` if it exists. If not, the file does not exist and this throws. */
fun FileSystem.getMetadata(path: Path) = metadataOrNull(path) ?: throw FileNotFoundException("no such file: $path")
