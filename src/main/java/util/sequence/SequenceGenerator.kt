package util.sequence

/** Kotlin's generator sequence under its renamed name: the first value, then each next one from the previous. */
class SequenceGenerator(val initial: () -> Any?, val step: (Any) -> Any?)
