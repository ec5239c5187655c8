package com.solbeno.oenoflow.fragments.security.resetpassword

import android.content.Context
import java.lang.ref.WeakReference

/**
 *  Handler
 */

class ResetPasswordHandler (private val context: WeakReference<Context>)
