/*
 * Builder-made implementation of AxsComponent that requires a common component to be set before
 * build succeeds. The built component keeps no state from the builder.
 */
package com.rendarex.axs.component;

import com.rendarex.common.injection.component.CommonComponent;

import dagger.internal.Preconditions;

public final class DaggerAxsComponent implements AxsComponent {

    private DaggerAxsComponent(Builder builder) {
        assert builder != null;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private CommonComponent module;

        private Builder() {
        }

        public AxsComponent build() {
            if (module == null) {
                // Calling build without setModule fails here, and the message names the required
                // type.
                throw new IllegalStateException(CommonComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerAxsComponent(this);
        }

        public Builder setModule(CommonComponent module) {
            // A null argument fails right away with NullPointerException instead of at build time.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }

}
