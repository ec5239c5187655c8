package com.welsarix.localization

//an EMLocalizer injects strings in to any registered properties that need them
interface EMLocalizerProtocol {

    companion object {
        /**
         * A separate mutable instance, distinct from EMBaseLocalizer.shared and
         * EMLocalizer.shared.
         */
        var shared = EMBaseLocalizer()

    }

}
