package com.velmetra.dataplicity.management.dataplicity.hydip.core.receivers

object ActivityReceiverCoreDef {
    /**
     * Event codes sent under EXTRA_EVENT_TYPE; each value must stay unique because receivers
     * switch on the integer alone.
     */
    const val EVENT_OFFLINE: Int = 1
    const val EVENT_ONLINE:Int = 2
    const val EVENT_LOADING:Int = 3
    const val EVENT_LOADED:Int = 4
    const val EVENT_SHUTDOWN:Int = 5
    const val EVENT_SESSION_EXPIRED:Int = 6
    const val EVENT_SIGNOUT:Int = 7
    /**
     * Any change to these numbers must match every sender and receiver of the broadcast, since
     * they are only compared as ints.
     */
    const val EVENT_HOME:Int = 8 // return to home location (dashboard)

    const val EVENT_OPEN_ACTIVITY: Int = 9

    // Set when version expired so the LoginContainerActivity
    // can set the close_single_tasks extra and close
    // all other activities. This allows it to trigger the close
    // by its specific Activity Class.
    const val EVENT_VERSION_EXPIRED: Int = 10

    // Set when the login activity finished. The container then opens the
    // MainContainerActivity
    const val EVENT_LOGIN_DONE: Int = 11

    // Send to MainActivityContainer set the close_single_task extra and force
    // restart. Used for the "Yes" selection when switching Company to force
    // all Activities to close.
    const val EVENT_CLOSE_SINGLE_TASKS: Int = 12

    // Send to Main Activity in Main Activity Container to close the specified
    // Activities. The companyKey of the recipient must be set so that
    // Main Activity Container can calculate the hash and return it back on the
    // Main Activity. Once received the Main Activity will check if it is set
    // to close and fall finish() if so.
    // Used when switching Company
    const val EVENT_CLOSE_SPECIFIED_ACTIVITIES: Int = 13

    // Sent from asset
    const val EVENT_REQUESTED_COMPANY_SELECT: Int = 15

    /**
     * Bundle keys sent with the events above; renaming one breaks any sender still using the old
     * string.
     */
    const val EXTRA_OPEN_ACTIVITY: String = "openActivity"

    const val EXTRA_CALLER_HASH: String = "callerHash"

    // Used by Container to indicate which Activities to
    // close. Usually set from calling Activity
    const val EXTRA_ACTIVITIES_TO_CLOSE: String = "activitiesToClose"



    const val EXTRA_COMPANY_KEY = "companyKey"
}
