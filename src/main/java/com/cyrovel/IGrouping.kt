/*
 * Pairs a key with its items, and it is used to group machines by site and notifications by string
 * key.
 */
package com.cyrovel

class IGrouping<KeyType, ValueType>(
  val key: KeyType,
  val items: ValueType
)
