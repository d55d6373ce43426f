/*
 * Holds one message and, when run, logs it at debug level under IRSEProvider's tag, passing
 * IRSEProvider.initialized as the logging flag.
 */
package com.bralator.security.aptiqmobile.utilities;

import com.bralator.util.Logger;

class LogMessageTask implements Runnable
{
    private final String message;


    LogMessageTask(String _msg)
    {
        this.message = _msg;
    }


    @Override
    public void run()
    {
        Logger.debug(IRSEProvider.TAG, String.format("logMessage: %s", this.message), IRSEProvider.initialized);
    }
}
