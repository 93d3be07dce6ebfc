package com.velnenor.runtimeskinning.livewallpaperlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Every XML the library reads is looked up through StyleableIds and ResourceIds, so the ids the
 * resource build assigns must be theirs.
 */
public class ResourceIdsTest {

    @Test
    public void generatedIdsMatchTheFixedOnes() throws ReflectiveOperationException {
        for (Field field : StyleableIds.class.getFields()) {
            // A fixed constant with no generated twin makes getField throw NoSuchFieldException,
            // which fails the test.
            Field generated = R.styleable.class.getField(field.getName());
            // Styleable arrays are compared element by element. Indexes and ids are compared as
            // ints.
            if (field.getType() == int[].class) {
                assertArrayEquals(field.getName(), (int[]) generated.get(null), (int[]) field.get(null));
            } else {
                assertEquals(field.getName(), generated.getInt(null), field.getInt(null));
            }
        }
        for (Field field : ResourceIds.class.getFields()) {
            assertEquals(field.getName(), R.id.class.getField(field.getName()).getInt(null),
                    field.getInt(null));
        }
    }
}
