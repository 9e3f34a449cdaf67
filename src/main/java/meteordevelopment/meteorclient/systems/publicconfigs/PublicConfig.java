/*
 * Serializable record of a shared config: its name, content, author, a pinned flag and its
 * comments, each comment being a nested serializable pair of author and text. toTag writes the
 * fields and a list of comment tags. fromTag reads them back into the same instance, replacing its
 * comments, and returns the instance for chaining.
 */
package meteordevelopment.meteorclient.systems.publicconfigs;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.utils.misc.ISerializable;

import net.minecraft.class_2487;
import net.minecraft.class_2499;

public class PublicConfig implements ISerializable<PublicConfig> {
    public String name;
    public String content;
    public String author;
    public boolean pinned;
    public List<Comment> comments = new ArrayList<>();

    // Required for serialization
    public PublicConfig() {
    }

    public PublicConfig(String name, String content, String author) {
        this.name = name;
        this.content = content;
        this.author = author;
        this.pinned = false;
    }

    @Override
    public class_2487 toTag() {
        class_2487 tag = new class_2487();
        tag.method_10582("name", name);
        tag.method_10582("content", content);
        tag.method_10582("author", author);
        tag.method_10556("pinned", pinned);

        class_2499 list = new class_2499();
        // Each comment is written as its own tag in list order, so fromTag restores the comments
        // in the same order.
        for (Comment c : comments) list.add(c.toTag());
        tag.method_10566("comments", list);
        return tag;
    }

    @Override
    public PublicConfig fromTag(class_2487 tag) {
        name = tag.method_68564("name", "");
        content = tag.method_68564("content", "");
        author = tag.method_68564("author", "");
        pinned = tag.method_68566("pinned", false);

        // The comments are cleared first so that reloading an existing instance replaces them
        // rather than appending to them.
        comments.clear();
        if (tag.method_10545("comments")) {
            class_2499 list = tag.method_68569("comments");
            for (int i = 0; i < list.size(); i++) {
                // Every list element is cast to class_2487, so an element of any other type throws
                // ClassCastException.
                comments.add(new Comment().fromTag((class_2487) list.get(i)));
            }
        }
        return this;
    }

    public static class Comment implements ISerializable<Comment> {
        public String author;
        public String text;

        public Comment() {
        }

        public Comment(String author, String text) {
            this.author = author;
            this.text = text;
        }

        @Override
        public class_2487 toTag() {
            class_2487 tag = new class_2487();
            tag.method_10582("author", author);
            tag.method_10582("text", text);
            return tag;
        }

        @Override
        public Comment fromTag(class_2487 tag) {
            author = tag.method_68564("author", "");
            text = tag.method_68564("text", "");
            // Returning this lets callers write new Comment().fromTag(tag) as one expression.
            return this;
        }
    }
}
