/*
 * Holds a parsed comments result: a payload with an optional target, a comment list and a hasMore
 * flag telling whether more comments remain.
 */
package com.symevio.regulator.objects.comments

import com.symevio.regulator.objects.TopicComment

import java.io.Serializable
import java.util.ArrayList

class CommentsResponse {
    /**
     * Starts as an empty Payload rather than null.
     */
    var payload: Payload? = Payload()

    class Payload : Serializable {
        var target: Target? = null
        var comments: ArrayList<TopicComment>? = null
        var hasMore = false

        class Target : Serializable {
            var id: String? = null
            var name: String? = null
            var comments: ArrayList<TopicComment>? = null
        }
    }
}
