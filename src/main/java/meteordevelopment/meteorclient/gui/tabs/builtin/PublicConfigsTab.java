/*
 * Provides a tab for browsing, uploading and commenting on shared configs held by the
 * PublicConfigs system. The list screen sorts the system's configs and gives each one a table row
 * with download and comments buttons, plus pin and delete buttons when isAdmin holds. The upload
 * and comments screens both attach to the registered tab through Tabs.get and keep the screen they
 * came from in parent, which their Back buttons return to. Pin, delete, post and comment-delete
 * actions save and then build a fresh screen, so labels, order and counts match the changed data.
 */
package meteordevelopment.meteorclient.gui.tabs.builtin;

import java.util.Comparator;
import java.util.List;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.gui.tabs.TabScreen;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.gui.tabs.WindowTabScreen;
import meteordevelopment.meteorclient.gui.widgets.containers.WHorizontalList;
import meteordevelopment.meteorclient.gui.widgets.containers.WTable;
import meteordevelopment.meteorclient.gui.widgets.containers.WVerticalList;
import meteordevelopment.meteorclient.gui.widgets.input.WTextBox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.systems.publicconfigs.PublicConfig;
import meteordevelopment.meteorclient.systems.publicconfigs.PublicConfigs;

import net.minecraft.class_437;

public class PublicConfigsTab extends Tab {
    public PublicConfigsTab() {
        super("Public Configs");
    }

    @Override
    public TabScreen createScreen(GuiTheme theme) {
        return new PublicConfigsScreen(theme, this);
    }

    @Override
    public boolean isScreen(class_437 screen) {
        // Counts the upload and comments screens as belonging to this tab as well as the list
        // screen.
        return screen instanceof PublicConfigsScreen || screen instanceof UploadConfigScreen || screen instanceof CommentsScreen;
    }

    public static class PublicConfigsScreen extends WindowTabScreen {
        public PublicConfigsScreen(GuiTheme theme, Tab tab) {
            super(theme, tab);
        }

        @Override
        public void initWidgets() {
            add(theme.label("Share and download community configs!")).expandX().center();
            add(theme.label("Divine made by Jordan?!")).expandX().center();
            add(theme.horizontalSeparator()).expandX();
            WButton upload = add(theme.button("Upload Config")).expandX().widget();
            // The upload screen receives this screen's parent field, which both its Back button
            // and a successful upload return to.
            upload.action = () -> MeteorClient.mc.method_1507(new UploadConfigScreen(theme, parent));

            add(theme.horizontalSeparator()).expandX();

            PublicConfigs system = PublicConfigs.get();
            List<PublicConfig> configs = system.configs;
            // Sorts the system's own list in place: pinned configs map to false, which orders
            // before true, so they come first and each group is ordered by name. For example, A
            // (unpinned), B (pinned) and C (unpinned) become B, A, C.
            configs.sort(Comparator.comparing((PublicConfig c) -> !c.pinned).thenComparing(c -> c.name));

            if (configs.isEmpty()) {
                add(theme.label("No configs uploaded yet.")).expandX().center();
            } else {
                // Every config adds a fixed run of cells, with two more for admins, and
                // table.row() closes each run so rows stay aligned.
                WTable table = add(new WTable()).expandX().widget();
                for (PublicConfig config : configs) {
                    table.add(theme.label(config.name + (config.pinned ? " [PINNED]" : ""))).expandX();
                    table.add(theme.label("by " + config.author)).expandX();
                    
                    WButton download = table.add(theme.button("Download")).widget();
                    // Each lambda captures its own loop config, so every button acts on the row it
                    // sits in.
                    download.action = () -> system.download(config);

                    WButton comments = table.add(theme.button("Comments (" + config.comments.size() + ")")).widget();
                    comments.action = () -> MeteorClient.mc.method_1507(new CommentsScreen(theme, parent, config));

                    if (system.isAdmin()) {
                        WButton pin = table.add(theme.button(config.pinned ? "Unpin" : "Pin")).widget();
                        // Flips the flag and saves, then builds a new screen from the tab so the
                        // sort runs again and moves the config into or out of the pinned group.
                        pin.action = () -> {
                            config.pinned = !config.pinned;
                            system.save();
                            MeteorClient.mc.method_1507(tab.createScreen(theme));
                        };

                        WButton delete = table.add(theme.button("Delete")).widget();
                        delete.action = () -> {
                            // After removal the rebuilt screen shows the shorter list and the
                            // lower count in the footer.
                            system.remove(config);
                            MeteorClient.mc.method_1507(tab.createScreen(theme));
                        };
                    }

                    table.row();
                }
            }

            add(theme.horizontalSeparator()).expandX();
            // The limit of 100 appears only as text here, next to the current size of the list.
            add(theme.label("Max configs: 100 (" + configs.size() + "/100)")).expandX().center();
        }
    }

    public static class UploadConfigScreen extends WindowTabScreen {
        public UploadConfigScreen(GuiTheme theme, class_437 parent) {
            // Uses the registered PublicConfigsTab instance instead of taking a tab argument, then
            // replaces parent with the screen passed in.
            super(theme, Tabs.get(PublicConfigsTab.class));
            this.parent = parent;
        }

        @Override
        public void initWidgets() {
            WVerticalList list = add(theme.verticalList()).expandX().widget();

            list.add(theme.label("Config Name:"));
            WTextBox name = list.add(theme.textBox("")).expandX().widget();

            list.add(theme.label("Config Data:"));
            WTextBox content = list.add(theme.textBox("")).expandX().widget();

            WHorizontalList buttons = list.add(theme.horizontalList()).expandX().widget();
            WButton upload = buttons.add(theme.button("Upload")).expandX().widget();
            WButton back = buttons.add(theme.button("Back")).expandX().widget();

            upload.action = () -> {
                // validate returns null for acceptable input and a message otherwise; only in the
                // null case is the config added, with method_1548().method_1676() as its author.
                String validation = PublicConfigs.get().validate(name.get(), content.get());
                if (validation == null) {
                    PublicConfigs.get().add(new PublicConfig(name.get(), content.get(), MeteorClient.mc.method_1548().method_1676()));
                    MeteorClient.mc.method_1507(parent);
                } else {
                    name.set(validation); // Show the error in the name field
                }
            };

            back.action = () -> MeteorClient.mc.method_1507(parent);
        }
    }

    public static class CommentsScreen extends WindowTabScreen {
        /**
         * The config whose comment list this screen reads and changes directly.
         */
        private final PublicConfig config;

        public CommentsScreen(GuiTheme theme, class_437 parent, PublicConfig config) {
            super(theme, Tabs.get(PublicConfigsTab.class));
            this.parent = parent;
            this.config = config;
        }

        @Override
        public void initWidgets() {
            add(theme.label("Comments for " + config.name)).expandX().center();
            add(theme.horizontalSeparator()).expandX();

            WVerticalList list = add(theme.verticalList()).expandX().widget();
            if (config.comments.isEmpty()) {
                list.add(theme.label("No comments yet.")).expandX().center();
            } else {
                for (PublicConfig.Comment comment : config.comments) {
                    WHorizontalList row = list.add(theme.horizontalList()).expandX().widget();
                    // The author label takes theme.textColor() explicitly, while the comment text
                    // keeps the label default.
                    row.add(theme.label(comment.author + ": ")).widget().color = theme.textColor();
                    row.add(theme.label(comment.text)).expandX();

                    if (PublicConfigs.get().isAdmin()) {
                        WButton delete = row.add(theme.button("X")).widget();
                        delete.action = () -> {
                            // Removes this exact Comment object, saves, then builds a new
                            // CommentsScreen with the same parent and config so the deleted row
                            // disappears.
                            config.comments.remove(comment);
                            PublicConfigs.get().save();
                            MeteorClient.mc.method_1507(new CommentsScreen(theme, parent, config)); // Refresh
                        };
                    }
                }
            }

            add(theme.horizontalSeparator()).expandX();
            // Comment box
            WTextBox commentBox = add(theme.textBox("")).expandX().widget();
            WHorizontalList buttons = add(theme.horizontalList()).expandX().widget();
            WButton post = buttons.add(theme.button("Post Comment")).expandX().widget();
            WButton back = buttons.add(theme.button("Back")).expandX().widget();

            post.action = () -> {
                // Uses the same rule as the upload form, where null means valid; on failure the
                // message replaces the text typed in the box.
                String validation = PublicConfigs.get().validateComment(commentBox.get());
                if (validation == null) {
                    // The author is the same method_1548().method_1676() value that uploads use.
                    config.comments.add(new PublicConfig.Comment(MeteorClient.mc.method_1548().method_1676(), commentBox.get()));
                    PublicConfigs.get().save();
                    MeteorClient.mc.method_1507(new CommentsScreen(theme, parent, config)); // Refresh
                } else {
                    commentBox.set(validation);
                }
            };

            back.action = () -> MeteorClient.mc.method_1507(parent);
        }
    }
}
