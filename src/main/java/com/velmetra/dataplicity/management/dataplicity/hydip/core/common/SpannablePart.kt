/*
 * Holds one piece of text, the Runnable to run for it and an optional color; both constructors
 * leave the span start and end null.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.common

class SpannablePart {

    var text: String
    var action: Runnable
    var spanStart : Int?=null
    var spanEnd : Int?=null
    var color: Int?=null

    constructor(text: String, action: Runnable) {
        this.text = text
        this.action = action
    }

    constructor(color: Int?, text: String, action: Runnable) {
        this.text = text
        this.action = action
        this.color = color
    }
}
