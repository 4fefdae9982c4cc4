package com.seldeza.chinchin.net;

/**
 * Holds no members; package-private, so visible only inside the net package.
 */
class ApiConstants {
}
