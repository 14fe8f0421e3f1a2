/*
 * Reads the first dev-branch value into result, overwriting it even when that value is null.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

public suspend fun loadDevBranch(result: Ref.ObjectRef<String>) {
      val devBranch: String? = DataStoreRepo.getDevBranchFlow().first()
      result.element = devBranch
   }
