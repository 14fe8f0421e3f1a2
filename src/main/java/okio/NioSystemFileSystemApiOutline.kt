/*
 * Wraps single platform calls in static methods, so callers reach a ClassValue lookup, CloseGuard
 * creation and three NIO file exception constructors through one object.
 */
package okio

import android.util.CloseGuard
import java.nio.file.FileSystemException
import java.nio.file.FileSystemLoopException
import java.nio.file.NoSuchFileException

/** Outlined calls to platform APIs. */
object NioSystemFileSystemApiOutline {
    /**
     * JvmStatic lets Java callers invoke each method as a static method, without going through the
     * object's INSTANCE.
     */
    @JvmStatic
    fun classValueGet(classValue: ClassValue<*>, cls: Class<*>): Any? {
        // ClassValue.get computes the value for cls on first use and returns that cached value
        // afterwards.
        return classValue.get(cls)
    }

    @JvmStatic
    fun newCloseGuard(): CloseGuard {
        return CloseGuard()
    }

    @JvmStatic
    fun newFileSystemException(str: String?): FileSystemException {
        return FileSystemException(str)
    }

    @JvmStatic
    fun newFileSystemLoopException(str: String?): FileSystemLoopException {
        return FileSystemLoopException(str)
    }

    @JvmStatic
    fun newNoSuchFileException(str: String?, str2: String?, str3: String?): NoSuchFileException {
        // The arguments map in order to the file, the other file and the reason, and each may be
        // null.
        return NoSuchFileException(str, str2, str3)
    }

    @JvmStatic
    fun ignore() {
    }

    @JvmStatic
    fun skip() {
    }
}
