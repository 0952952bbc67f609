package com.example.configcenter;

/**
 * Stand-in for the host app's config-centre parser: turns the JSON that the config server sends
 * for one config into a new data object. Each config's generated {@code <name>$Parser} implements
 * it.
 *
 * @param <T> the config's data class
 */
public interface DataParser<T> {

    /**
     * Parses {@code json} into a new data object.
     *
     * @throws Exception when {@code json} is not a JSON object of the expected form
     */
    T parse(String json) throws Exception;
}
