/*
 * Captures the generic List<PublishingOption> type so Gson can deserialize lists of it.
 */
package com.symevio.regulator.orders.creatives

import com.symevio.regulator.objects.PublishingOption
import com.google.gson.reflect.TypeToken

class CreativesPrintOptionsListType : TypeToken<List<PublishingOption>>() {}
