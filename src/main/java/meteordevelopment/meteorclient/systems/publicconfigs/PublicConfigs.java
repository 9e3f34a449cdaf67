/*
 * Stores the shared configs and validates names, contents and comments before they are accepted.
 * It also writes a config's content to disk and checks whether the current session's user is an
 * admin. validate and validateComment return an error message or null. add enforces the 100-config
 * cap and saves. toTag and fromTag carry the whole collection as a list of PublicConfig tags.
 */
package meteordevelopment.meteorclient.systems.publicconfigs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.systems.Systems;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2561;

public class PublicConfigs extends meteordevelopment.meteorclient.systems.System<PublicConfigs> {
    /**
     * isAdmin compares these entries against the session username by exact, case-sensitive match.
     */
    public static final List<String> ADMINS = List.of("sampleadmin1", "sampleadmin2");
    public final List<PublicConfig> configs = new ArrayList<>();

    // Profanity Filter
    private static final List<String> BAD_WORDS = List.of("fuck", "shit", "nigger", "retard", "ez", "trash");

    // Regex to detect spam like "how hi like"
    private static final Pattern RANDOM_WORDS_PATTERN = Pattern.compile("(?i)^(how hi like|asdf|qwerty|hello hello|help help)$");

    public PublicConfigs() {
        super("public-configs");
    }

    public static PublicConfigs get() {
        return Systems.get(PublicConfigs.class);
    }

    /**
     * @return null if valid, or an error string if invalid.
     */
    public String validate(String name, String content) {
        if (name == null || name.isBlank()) return "Name cannot be empty.";
        if (content == null || content.isBlank()) return "Content cannot be empty.";

        // Name and content are lowercased and joined so that one substring pass covers both; a
        // listed word inside a longer word also matches, so a name containing "ez" anywhere is
        // rejected.
        String fullText = (name + " " + content).toLowerCase();

        // Profanity Check
        for (String word : BAD_WORDS) {
            if (fullText.contains(word)) return "Input contains prohibited language.";
        }

        // Spam/Random Text Check
        if (RANDOM_WORDS_PATTERN.matcher(name).matches() || RANDOM_WORDS_PATTERN.matcher(content).matches()) {
            return "Input looks like spam or random words.";
        }

        // Length checks
        if (name.length() < 3) return "Name is too short.";
        // The cap is checked here to give a message and again in add, which refuses past the cap
        // without one.
        if (configs.size() >= 100) return "Global limit of 100 configs reached.";

        return null;
    }

    public String validateComment(String text) {
        if (text == null || text.isBlank()) return "Comment cannot be empty.";
        String fullText = text.toLowerCase();

        for (String word : BAD_WORDS) {
            if (fullText.contains(word)) return "Comment contains prohibited language.";
        }

        if (RANDOM_WORDS_PATTERN.matcher(text).matches()) return "Comment looks like spam or random words.";

        return null;
    }

    public boolean add(PublicConfig config) {
        // add refuses once 100 configs are stored; otherwise it appends the config and saves right
        // away.
        if (configs.size() >= 100) return false;

        configs.add(config);
        save();
        return true;
    }

    public void remove(PublicConfig config) {
        configs.remove(config);
        save();
    }

    /**
     * Writes the config's content to "<name>.txt" in the client's folder and says where in chat.
     */
    public void download(PublicConfig config) {
        // Characters other than letters, digits, underscore, space, dot and hyphen become
        // underscores, so "My/Config?" becomes "My_Config_.txt".
        File file = new File(MeteorClient.FOLDER, config.name.replaceAll("[^\\w .-]", "_") + ".txt");
        // message is set on both paths, so a chat line is posted whether the write succeeds or
        // fails.
        String message;
        try {
            Files.createDirectories(MeteorClient.FOLDER.toPath());
            Files.writeString(file.toPath(), config.content);
            message = "Downloaded " + config.name + " to " + file.getAbsolutePath();
        } catch (IOException e) {
            message = "Could not save " + config.name + ": " + e.getMessage();
        }
        MeteorClient.mc.field_1705.method_1743().method_1812(class_2561.method_43470(message));
    }

    public boolean isAdmin() {
        // Without a session, the user is not treated as an admin.
        if (MeteorClient.mc.method_1548() == null) return false;
        return ADMINS.contains(MeteorClient.mc.method_1548().method_1676());
    }

    @Override
    public class_2487 toTag() {
        class_2487 tag = new class_2487();
        class_2499 list = new class_2499();
        for (PublicConfig config : configs) {
            list.add(config.toTag());
        }
        tag.method_10566("configs", list);
        return tag;
    }

    @Override
    public PublicConfigs fromTag(class_2487 tag) {
        // The list is cleared first so that loading replaces it; each element is cast to
        // class_2487 and read into a new PublicConfig.
        configs.clear();
        if (tag.method_10545("configs")) {
            class_2499 list = tag.method_68569("configs");
            for (class_2520 element : list) {
                configs.add(new PublicConfig().fromTag((class_2487) element));
            }
        }
        return this;
    }
}
